package com.sylavia.lilyenglishparents.schoolroll;

/**
 * The 语课 term summary, shown as the 语课 holiday homework is.
 */
public class SummingYu_Frag extends HomeYu_Frag {
}
