/*
 * Feeds Windows touch events into the game's input layer alongside libGDX's own pointer. Pointer 0
 * is answered by Gdx.input. Pointers 1 and above come from slot arrays that onTouch fills: it maps
 * each Windows touch id to a slot on down, updates the slot on move and frees it on up. Higher
 * pointers are numbered by counting only the occupied slots, so they stay contiguous as fingers
 * lift. init loads the native library and passes it the window handle, found by reflection, before
 * the base class init runs.
 */
package com.belnonia.Bauzoid.platform.windows;

import com.badlogic.gdx.Gdx;
import com.belnonia.Bauzoid.app.Game;
import com.belnonia.Bauzoid.input.Input;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Arrays;

import org.lwjgl.opengl.Display;

public class Win7TouchInput extends Input
{
    /**
     * Holds one touch event. actionFlags is a bit mask of the TOUCHEVENTF constants, whose values
     * match the Win32 touch input flags.
     */
    public static class WindowsTouchInfo
    {
        public static final int TOUCHEVENTF_MOVE = 0x0001;

        public static final int TOUCHEVENTF_DOWN = 0x0002;

        public static final int TOUCHEVENTF_UP = 0x0004;

        public static final int TOUCHEVENTF_INRANGE = 0x0008;

        public static final int TOUCHEVENTF_PRIMARY = 0x0010;

        public static final int TOUCHEVENTF_NOCOALESCE = 0x0020;

        public static final int TOUCHEVENTF_PAL = 0x0080;

        public int x = 0;

        public int y = 0;

        public int id = 0;

        public int actionFlags = 0;
    }

    /**
     * Parallel arrays indexed by slot, where an id of -1 marks a free slot. nextFreeIndex grows
     * all four together, so they always share the same length.
     */
    private int[] mIds = new int[20];

    private int[] mTouchX = new int[20];

    private int[] mTouchY = new int[20];

    private boolean[] mIsTouched = new boolean[20];

    /**
     * Implemented in the win7touch32 native library; calling it before init loads that library
     * throws UnsatisfiedLinkError.
     */
    public native void initTouch(long hwnd);

    public Win7TouchInput(Game game)
    {
        super(game);

        for (int i = 0; i < mIds.length; i++)
            mIds[i] = -1;

        for (int i = 0; i < mTouchX.length; i++)
            mTouchX[i] = 0;

        for (int i = 0; i < mTouchY.length; i++)
            mTouchY[i] = 0;

        for (int i = 0; i < mIsTouched.length; i++)
            mIsTouched[i] = false;
    }

    @Override
    public void init()
    {
        System.out.println("OS: " + System.getProperty("os.name"));
        System.out.println("JVM Bit size: " + System.getProperty("os.arch"));

        // If the library is missing this throws UnsatisfiedLinkError, which is an Error and is not
        // caught by the Exception handler below.
        System.loadLibrary("win7touch32");

        try
        {
            long hwnd = -1;

            // get the display-implementation
            Method[] methods = Display.class.getDeclaredMethods();

            Object displayImpl = null;

            // getImplementation is not public on LWJGL's Display, so it is found by name and made
            // accessible. Invoking it with a null receiver works only for a static method.
            for (Method m : methods)
            {
                if ("getImplementation".equals(m.getName()))
                {
                    m.setAccessible(true);

                    displayImpl = m.invoke(null, null);
                    break;
                }
            }

            // get the windows-hwnd
            Field[] fields = displayImpl.getClass().getDeclaredFields();

            // getDeclaredFields lists only fields declared on the implementation's concrete class,
            // so an inherited hwnd field would not be found.
            for (Field f : fields)
            {
                if ("hwnd".equals(f.getName()))
                {
                    f.setAccessible(true);

                    hwnd = (Long) f.get(displayImpl);
                }
            }

            System.out.println("Address of hWnd: " + hwnd);

            initTouch(hwnd);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        super.init();
    }

    /**
     * Pointer 0 goes to libGDX. A pointer n above 0 reads the (n-1)th occupied slot and returns 0
     * when fewer than n native touches are active.
     */
    @Override
    public int getX(int index)
    {
        if (index > 0)
        {
            int i = getActiveIndex(index - 1);

            if (i == -1)
                return 0;
            else
                return mTouchX[i];
        }
        else
        {
            return Gdx.input.getX(index);
        }
    }

    /**
     * Uses the same pointer mapping as getX.
     */
    @Override
    public int getY(int index)
    {
        if (index > 0)
        {
            int i = getActiveIndex(index - 1);

            if (i == -1)
                return 0;
            else
                return mTouchY[i];
        }
        else
        {
            return Gdx.input.getY(index);
        }
    }

    /**
     * Uses the same pointer mapping as getX, and reports false when no such touch is active.
     */
    @Override
    public boolean isTouched(int index)
    {
        if (index > 0)
        {
            int i = getActiveIndex(index - 1);

            if (i == -1)
                return false;
            else
                return mIsTouched[i];
        }
        else
        {
            return Gdx.input.isTouched(index);
        }
    }

    /**
     * Only the first matching flag is handled, in the order down, move, up. On down, an id already
     * held by a slot reuses that slot; otherwise the first free slot is taken, and the arrays grow
     * if every slot is in use. Move and up events for an unknown id are ignored.
     */
    public void onTouch(WindowsTouchInfo info)
    {
        int index = 0;

        if (checkFlag(info.actionFlags, WindowsTouchInfo.TOUCHEVENTF_DOWN))
        {
            index = findIndex(info.id);

            if (index == -1)
            {
                index = nextFreeIndex();
            }

            mIds[index] = info.id;
            mTouchX[index] = info.x;
            mTouchY[index] = info.y;
            mIsTouched[index] = true;
        }
        else if (checkFlag(info.actionFlags, WindowsTouchInfo.TOUCHEVENTF_MOVE))
        {
            index = findIndex(info.id);

            if (index == -1)
                return;

            mIds[index] = info.id;
            mTouchX[index] = info.x;
            mTouchY[index] = info.y;
            mIsTouched[index] = true;
        }
        else if (checkFlag(info.actionFlags, WindowsTouchInfo.TOUCHEVENTF_UP))
        {
            index = findIndex(info.id);

            if (index == -1)
                return;

            // Clearing the id frees the slot for reuse and drops it from getActiveIndex's
            // numbering, while the last position stays stored.
            mIds[index] = -1;
            mTouchX[index] = info.x;
            mTouchY[index] = info.y;
            mIsTouched[index] = false;
        }

        // On every event, prints the ids of the first ten slots and marks touched ones with [T].
        String test = "";

        for (int i = 0; i < 10; i++)
        {
            test += "|" + mIds[i];

            if (mIsTouched[i])
                test += "[T]";
        }

        System.out.println(test);
    }

    /**
     * True only when every bit of flag is also set in flags; a flag of 0 always gives true.
     */
    public boolean checkFlag(int flags, int flag)
    {
        if ((flags & flag) == flag)
            return true;

        return false;
    }

    public int findIndex(int id)
    {
        for (int i = 0; i < mIds.length; i++)
        {
            if (mIds[i] == id)
            {
                return i;
            }
        }

        return -1;
    }

    /**
     * Returns the lowest free slot. When none is free, all four arrays grow by one and the new
     * last index is returned; its id entry is 0 until the caller writes the touch id into it.
     */
    public int nextFreeIndex()
    {
        for (int i = 0; i < mIds.length; i++)
        {
            if (mIds[i] == -1)
            {
                return i;
            }
        }

        // expand
        int[] tmp = new int[mIds.length + 1];
        System.arraycopy(mIds, 0, tmp, 0, mIds.length);
        mIds = tmp;
        // The touch's position and state need a slot of their own as well.
        mTouchX = Arrays.copyOf(mTouchX, mIds.length);
        mTouchY = Arrays.copyOf(mTouchY, mIds.length);
        mIsTouched = Arrays.copyOf(mIsTouched, mIds.length);

        return mIds.length - 1;
    }

    /**
     * Maps a zero-based count of occupied slots to a slot index. Example: with ids [-1, 7, -1, 3],
     * index 0 gives slot 1, index 1 gives slot 3, and index 2 gives -1.
     */
    public int getActiveIndex(int index)
    {
        int n = 0;

        for (int i = 0; i < mIds.length; i++)
        {
            if (mIds[i] == -1)
                continue;

            if (n == index)
                return i;

            n++;
        }

        return -1;
    }
}
