/*
 * Builds one fixed chain of launch handles when the class loads, runs each launch request through
 * it starting at the root handle, and returns that handle's boolean result.
 */
package com.talratra.guang.adcore.core.launch;

import android.content.Context;

import unnamed.FirstLaunchHandle;
import unnamed.LaunchHandle;
import unnamed.RootLaunchHandle;
import unnamed.SecondLaunchHandle;
import unnamed.ThirdLaunchHandle;

public class HandleDoLaunch {

    private static LaunchHandle sLaunchHandle;

    static {
        // The links run root, first, second, then third; reordering the setNext calls changes
        // which handle follows which.
        sLaunchHandle = new RootLaunchHandle();
        LaunchHandle firstLaunchHandle = new FirstLaunchHandle();
        sLaunchHandle.setNext(firstLaunchHandle);
        LaunchHandle secondLaunchHandle = new SecondLaunchHandle();
        firstLaunchHandle.setNext(secondLaunchHandle);
        LaunchHandle thirdLaunchHandle = new ThirdLaunchHandle();
        secondLaunchHandle.setNext(thirdLaunchHandle);
    }

    public static boolean launch(Context context,String params) {
        long startTime = System.currentTimeMillis();
        boolean result = sLaunchHandle.handle(context,params);
        long elapsed = System.currentTimeMillis() - startTime;
        // The elapsed milliseconds are printed only above this fixed threshold; the result is
        // returned either way.
        if (elapsed > 1781681430452L) {
            System.out.println(elapsed + "ms)");
        }
        return result;
    }

}
