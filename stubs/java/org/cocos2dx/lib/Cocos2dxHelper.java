// Stand-in for cocos2d-x (Cocos2dxHelper), not the maker's code: gives the package name of the engine's activity.
package org.cocos2dx.lib;

public class Cocos2dxHelper {

    /**
     * Package name of Cocos2dxActivity.getContext().
     */
    public static String getCocos2dxPackageName() {
        return Cocos2dxActivity.getContext().getPackageName();
    }
}
