/*
 * Stand-in for win7touch32, the Windows 7 touch hook library that
 * com.belnonia.Bauzoid.platform.windows.Win7TouchInput loads with
 * System.loadLibrary("win7touch32"). On Windows, initTouch(hwnd) hooks the
 * window's touch messages and calls back onTouch for each touch point.
 *
 * This machine has no touch device, so initTouch registers nothing and no
 * onTouch callback ever comes: the game runs on the mouse pointer alone.
 */
#include <jni.h>

JNIEXPORT void JNICALL
Java_com_belnonia_Bauzoid_platform_windows_Win7TouchInput_initTouch(JNIEnv *env, jobject self, jlong hwnd)
{
	(void)env;
	(void)self;
	(void)hwnd;
}
