// Stand-in for OpenMediation (utils.model.Scene), not the maker's code: the placement scene handed to the rewarded-video listener; it holds nothing here.
package com.openmediation.sdk.utils.model;

public class Scene {
}
