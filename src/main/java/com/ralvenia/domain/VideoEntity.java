/*
 * Plain mutable holder of one video's id, title, path, size and duration.
 */
package com.ralvenia.domain;

public class VideoEntity {

    public int ID;
    public String title;
    public String filePath;
    public int size;//文件大小
    public int duration;
}
