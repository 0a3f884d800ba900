/*
 * Carries a parse error message plus the nearby input text, and writes both as two separate lines
 * through the libGDX application logger.
 */
package com.belnonia.Bauzoid.parser;

import com.badlogic.gdx.Gdx;

public class ScanException extends Exception
{
    private String mMessage;

    private String mCode;

    public ScanException(String message, String code)
    {
        mMessage = message;
        mCode = code;
    }

    public void log(String logTag)
    {
        Gdx.app.log(logTag, mMessage);
        Gdx.app.log(logTag, "near: " + mCode);
    }
}
