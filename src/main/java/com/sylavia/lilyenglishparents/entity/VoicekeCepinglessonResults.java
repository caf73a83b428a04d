/*
 * Groups story results under a lesson progress name, forming the middle level between the result
 * body and the per-story entries. The list getter returns the stored reference, so edits made
 * through it change this object.
 */
package com.sylavia.lilyenglishparents.entity;

import java.io.Serializable;
import java.util.List;

public class VoicekeCepinglessonResults implements Serializable {
    private String lessonProgressName;
    private List<VoicekeCepinglesson_voiceStoryResults> voiceStoryResults;

    public String getLessonProgressName() {
        return lessonProgressName;
    }

    public void setLessonProgressName(String lessonProgressName) {
        this.lessonProgressName = lessonProgressName;
    }

    public List<VoicekeCepinglesson_voiceStoryResults> getVoiceStoryResults() {
        return voiceStoryResults;
    }

    public void setVoiceStoryResults(List<VoicekeCepinglesson_voiceStoryResults> voiceStoryResults) {
        this.voiceStoryResults = voiceStoryResults;
    }
}
