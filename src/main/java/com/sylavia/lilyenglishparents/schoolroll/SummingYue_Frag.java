package com.sylavia.lilyenglishparents.schoolroll;

/**
 * The 阅课 term summary, shown as the 阅课 teacher comment is.
 */
public class SummingYue_Frag extends RemarkYue_Frag {
}
