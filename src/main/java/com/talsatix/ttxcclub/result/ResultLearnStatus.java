/*
 * Holds a student's name, the lesson being learned, rows of the shared LearnStatus model, and a
 * card link with a flag saying whether to show it.
 */
package com.talsatix.ttxcclub.result;

import com.talsatix.ttxcclub.model.LearnStatus;

import java.util.List;

/** GET_STADY_STATUS: the student's learning stage, lesson rows and the MuDan card link. */
public class ResultLearnStatus extends Result {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private String studentName;
        private String lessonInLearn;
        private List<LearnStatus> learnStatus;
        private String mudanCardUrl;
        /**
         * Defaults to false and is independent of mudanCardUrl, so it can read false even while
         * the link holds a value.
         */
        private boolean showMuDanCard;

        public String getStudentName() {
            return studentName;
        }

        public String getLessonInLearn() {
            return lessonInLearn;
        }

        public List<LearnStatus> getLearnStatus() {
            return learnStatus;
        }

        public String getMudanCardUrl() {
            return mudanCardUrl;
        }

        public boolean isShowMuDanCard() {
            return showMuDanCard;
        }
    }
}
