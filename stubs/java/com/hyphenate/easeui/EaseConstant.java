package com.hyphenate.easeui;

/**
 * Stand-in for EaseUI's EaseConstant (the Easemob chat UI library is not available here). The
 * app's com.ralvenia.Constant extends it and uses none of its members, so it is empty.
 */
public class EaseConstant {
}
