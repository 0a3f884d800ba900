/*
 * Scans a string from left to right with a single cursor, reading literal tokens, numbers,
 * identifiers and quoted strings in whatever order the caller asks for them. Each read method
 * first skips whitespace. It then either consumes what it matched and advances the cursor, or
 * throws a ScanException that carries up to twenty characters of the text around the cursor. Each
 * check method runs the matching read and then restores the cursor, so it looks ahead without
 * consuming anything. The whitespace, delimiter and quote sets can be replaced through setters,
 * and the new sets affect all later reads.
 */
package com.belnonia.Bauzoid.parser;

public class Tokenizer
{
    public static final String UNEXPECTED_TOKEN = "Unexpected Token!";

    public static final String UNEXPECTED_END_OF_STRING = "Unexpected End of String!";

    private String mString;

    /**
     * The constructor overwrites this with 0. The cursor is an index into mString and equals its
     * length once all the input has been consumed.
     */
    private int mPosition = -1;

    /**
     * Only the loop condition in readNumber consults this set.
     */
    private char[] mDelimiters = { ';' };

    private char[] mWhitespaces = { ' ', '\n', '\r' };

    /**
     * Either quote may open a string, and readString then requires that same character to close
     * it.
     */
    private char[] mStringDelimiters = { '"', '\'' };

    public Tokenizer(String str)
    {
        mString = str;
        mPosition = 0;
    }

    /**
     * Matches the token literally, character by character, without checking what follows it. So
     * readToken("for") also succeeds on "format" and leaves the cursor at "mat". On success it
     * returns the argument unchanged.
     */
    public String readToken(String token) throws ScanException
    {
        skipWhitespaces();

        if (isEndOfString())
            throw new ScanException(UNEXPECTED_END_OF_STRING, getSurroundings());

        if (!isNextString(token))
            throw new ScanException(UNEXPECTED_TOKEN, getSurroundings());

        mPosition += token.length();

        return token;
    }

    /**
     * The finally block runs on success and on failure, so the cursor always returns to where it
     * was, and any whitespace skipped during the attempt is undone too.
     */
    public boolean checkToken(String token)
    {
        int prevPosition = mPosition;

        try
        {
            readToken(token);
        }
        catch (ScanException ex)
        {
            return false;
        }
        finally
        {
            mPosition = prevPosition;
        }

        return true;
    }

    /**
     * Parses an optional leading minus, then decimal digits with at most one point, into a float;
     * there is no exponent form and no plus sign. Example: for "-12.5" the minus sets sign to -1,
     * the digits build 1 and then 12, the point sets the factor to 10, and '5' adds 5/10, giving
     * -12.5.
     */
    public float readNumber() throws ScanException
    {
        skipWhitespaces();

        if (isEndOfString())
            throw new ScanException(UNEXPECTED_END_OF_STRING, getSurroundings());

        float result = 0.0f;
        float postCommaFactor = 1.0f;
        boolean numberFound = false;
        boolean commaFound = false;

        float sign = 1.0f;

        // Whitespace between the minus and the digits is not skipped, so "- 3" fails as an
        // unexpected token.
        if (getCurrentChar() == '-')
        {
            sign = -1.0f;

            skipChar();
        }

        while (!isEndOfString() && (isNumeric(getCurrentChar()) || getCurrentChar() == '.') && !isWhitespace(getCurrentChar()) && !isDelimiter(getCurrentChar()))
        {
            if (isNumeric(getCurrentChar()))
            {
                numberFound = true;

                if (!commaFound)
                {
                    result *= 10.0f;
                    result += Character.digit(getCurrentChar(), 10);
                }
                else
                {
                    result += Character.digit(getCurrentChar(), 10) / postCommaFactor;
                    postCommaFactor *= 10.0f;
                }
            }
            else if (getCurrentChar() == '.' && numberFound && !commaFound)
            {
                commaFound = true;
                postCommaFactor = 10.0f;
            }
            else
            {
                break;
            }

            skipChar();
        }

        // A lone minus at the end of the input reports end of string. Any other input without a
        // digit reports an unexpected token, and the cursor stays past the minus if one was read.
        if (!numberFound)
        {
            if (isEndOfString())
                throw new ScanException(UNEXPECTED_END_OF_STRING, getSurroundings());
            else
                throw new ScanException(UNEXPECTED_TOKEN, getSurroundings());
        }

        return result * sign;
    }

    public boolean checkNumber()
    {
        int prevPosition = mPosition;

        try
        {
            readNumber();
        }
        catch (ScanException ex)
        {
            return false;
        }
        finally
        {
            mPosition = prevPosition;
        }

        return true;
    }

    /**
     * Reads the longest run of ASCII letters, digits and underscores. A leading digit is allowed,
     * so "9abc" is returned whole.
     */
    public String readIdentifier() throws ScanException
    {
        skipWhitespaces();

        if (isEndOfString())
            throw new ScanException(UNEXPECTED_END_OF_STRING, getSurroundings());

        boolean idFound = false;
        int startChar = mPosition;
        int numChars = 0;

        while (!isEndOfString() && isAlphaNumericOrUnderscore(getCurrentChar()))
        {
            idFound = true;
            numChars++;
            skipChar();
        }

        // Reached when the first non-whitespace character falls outside that set; the cursor has
        // not moved past it.
        if (!idFound)
        {
            throw new ScanException(UNEXPECTED_TOKEN, getSurroundings());
        }

        return mString.substring(startChar, startChar + numChars);
    }

    public boolean checkIdentifier()
    {
        int prevPosition = mPosition;

        try
        {
            readIdentifier();
        }
        catch (ScanException ex)
        {
            return false;
        }
        finally
        {
            mPosition = prevPosition;
        }

        return true;
    }

    /**
     * Returns the text between matching quotes, without the quotes and without escape handling. A
     * quote of the opening kind always ends the string, while the other kind is kept as content.
     */
    public String readString() throws ScanException
    {
        skipWhitespaces();

        if (isEndOfString())
            throw new ScanException(UNEXPECTED_END_OF_STRING, getSurroundings());

        char usedStringDelimiter = mStringDelimiters[0];
        boolean foundStringDelimiter = false;

        // If the current character matches a delimiter, that one is used. The default above only
        // survives when nothing matches, and the method then throws anyway.
        for (char stringDelimiter : mStringDelimiters)
        {
            if (getCurrentChar() == stringDelimiter)
            {
                foundStringDelimiter = true;
                usedStringDelimiter = stringDelimiter;
            }
        }

        if (!foundStringDelimiter)
        {
            throw new ScanException(UNEXPECTED_TOKEN, getSurroundings());
        }

        skipChar();

        int startChar = mPosition;
        int numChars = 0;

        // The end-of-string test comes first so that getCurrentChar is never called past the end;
        // an unclosed string throws instead.
        while (isEndOfString() || getCurrentChar() != usedStringDelimiter)
        {
            if (isEndOfString())
                throw new ScanException(UNEXPECTED_END_OF_STRING, getSurroundings());

            numChars++;
            skipChar();
        }

        // Consumes the closing quote so the next read starts after it.
        skipChar();

        return mString.substring(startChar, startChar + numChars);
    }

    public boolean checkString()
    {
        int prevPosition = mPosition;

        try
        {
            readString();
        }
        catch (ScanException ex)
        {
            return false;
        }
        finally
        {
            mPosition = prevPosition;
        }

        return true;
    }

    private boolean isWhitespace(char c)
    {
        for (char whitespace : mWhitespaces)
        {
            if (c == whitespace)
                return true;
        }

        return false;
    }

    private void skipWhitespaces()
    {
        while (!isEndOfString() && isWhitespace(getCurrentChar()))
        {
            skipChar();
        }
    }

    private boolean isDelimiter(char c)
    {
        for (char delimiter : mDelimiters)
        {
            if (c == delimiter)
                return true;
        }

        return false;
    }

    private void skipChar()
    {
        mPosition++;
    }

    /**
     * Compares from the cursor without skipping whitespace and without moving the cursor. It
     * returns false if str would run past the end, and an empty str always matches.
     */
    public boolean isNextString(String str)
    {
        for (int i = 0; i < str.length(); i++)
        {
            if (mPosition + i >= mString.length() || str.charAt(i) != mString.charAt(mPosition + i))
                return false;
        }

        return true;
    }

    public final boolean isEndOfString()
    {
        if (mPosition >= mString.length())
            return true;
        else
            return false;
    }

    /**
     * Unlike the check methods, this leaves the cursor after any trailing whitespace it skipped.
     */
    public final boolean checkNoMoreTokens()
    {
        skipWhitespaces();

        return isEndOfString();
    }

    public static boolean isNumeric(char c)
    {
        if (c >= '0' && c <= '9')
            return true;
        else
            return false;
    }

    public static boolean isUpperCaseAlpha(char c)
    {
        if (c >= 'A' && c <= 'Z')
            return true;
        else
            return false;
    }

    public static boolean isLowerCaseAlpha(char c)
    {
        if (c >= 'a' && c <= 'z')
            return true;
        else
            return false;
    }

    public static boolean isAlpha(char c)
    {
        if (isUpperCaseAlpha(c) || isLowerCaseAlpha(c))
            return true;
        else
            return false;
    }

    public static boolean isAlphaNumeric(char c)
    {
        if (isAlpha(c) || isNumeric(c))
            return true;
        else
            return false;
    }

    public static boolean isAlphaNumericOrUnderscore(char c)
    {
        if (c == '_' || isAlphaNumeric(c))
            return true;
        else
            return false;
    }

    /**
     * String.charAt throws StringIndexOutOfBoundsException when the cursor is at or past the end,
     * so callers test isEndOfString first.
     */
    public final char getCurrentChar()
    {
        return mString.charAt(mPosition);
    }

    /**
     * The array is stored by reference, so the caller's later edits to it change how whitespace is
     * skipped.
     */
    public final void setWhitespaces(char[] whitespaces)
    {
        mWhitespaces = whitespaces;
    }

    public final void setDelimiters(char[] delimiters)
    {
        mDelimiters = delimiters;
    }

    public final void setStringDelimiter(char[] stringDelimiters)
    {
        mStringDelimiters = stringDelimiters;
    }

    /**
     * There is no range check. A position past the end makes isEndOfString true, while a negative
     * one makes getCurrentChar throw.
     */
    public final void setPosition(int position)
    {
        mPosition = position;
    }

    public final int getPosition()
    {
        return mPosition;
    }

    /**
     * Takes up to ten characters on each side of the cursor, clamped to the string. At position 3
     * in a 30-character input it returns indices 0 through 12.
     */
    public final String getSurroundings()
    {
        int startIndex = Math.max(mPosition - 10, 0);
        int endIndex = Math.min(mPosition + 10, mString.length());

        return mString.substring(startIndex, endIndex);
    }
}
