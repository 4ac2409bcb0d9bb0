/*
 * Models one practice-driving appointment as a three-level tree: the appointment holds a
 * LessonInfo, which holds a CoachInfo. Each of the three classes implements Serializable, so the
 * whole tree can be passed between screens as one object; a non-serializable field added at any
 * level would break that.
 */
package com.talsatix.ttxcclub.model;

import java.io.Serializable;

/**
 * 我的陪练预约
 */
public class AlertLesson implements Serializable {
    private int apptId;
    private int status; // 0 已预约, 1 已完成, 2 已取消
    private LessonInfo lessonInfo;

    public int getApptId() {
        return apptId;
    }

    public int getStatus() {
        return status;
    }

    public LessonInfo getLessonInfo() {
        return lessonInfo;
    }

    /**
     * The lesson's start and end times are kept as text, so ordering or comparing them needs
     * parsing first.
     */
    public static class LessonInfo implements Serializable {
        private String fromTime;
        private String toTime;
        private CoachInfo coachInfo;

        public String getFromTime() {
            return fromTime;
        }

        public String getToTime() {
            return toTime;
        }

        public CoachInfo getCoachInfo() {
            return coachInfo;
        }

        /**
         * Gender arrives as ready-made text rather than a code, while age and drivingYear read 0
         * when they are not filled.
         */
        public static class CoachInfo implements Serializable {
            private String coachAvatar;
            private String name;
            private String genderTxt;
            private int age;
            private int drivingYear;

            public String getCoachAvatar() {
                return coachAvatar;
            }

            public String getName() {
                return name;
            }

            public String getGenderTxt() {
                return genderTxt;
            }

            public int getAge() {
                return age;
            }

            public int getDrivingYear() {
                return drivingYear;
            }
        }
    }
}
