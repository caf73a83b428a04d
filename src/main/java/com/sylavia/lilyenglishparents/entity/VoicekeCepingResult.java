/*
 * Pairs a header holding an integer status with a body typed as VoicekeCepingResultBody, which
 * carries the lessons and stories; the class offers getters only.
 */
package com.sylavia.lilyenglishparents.entity;

/**
 * Reply of getVoiceHomeworkResult: a voice evaluation's lessons and stories.
 */
public class VoicekeCepingResult {

    private HeaderBean header;
    private VoicekeCepingResultBody body;

    public HeaderBean getHeader() {
        return header;
    }

    public VoicekeCepingResultBody getBody() {
        return body;
    }

    public static class HeaderBean {
        private int status;

        public int getStatus() {
            return status;
        }
    }
}
