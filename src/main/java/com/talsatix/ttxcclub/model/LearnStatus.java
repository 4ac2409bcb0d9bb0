/*
 * Read-only row: there are no setters or constructor arguments, so every field keeps its default
 * (null, 0 or false) unless filled reflectively.
 */
package com.talsatix.ttxcclub.model;

/**
 * One lesson row of the learning status (GET_STADY_STATUS): its hours, whether its training may
 * be evaluated (isEvaled 0: evaluate, 1: evaluated) and, when fintFlag is false, the exam result.
 */
public class LearnStatus {
    private String fchrLessonName;
    /**
     * Three separate hour counts as ints; nothing here checks that the booked or trained counts
     * stay within the sum.
     */
    private int fintSumLesson;
    private int fintAppointmentLesson;
    private int fintTrainingLesson;
    private int isEvaled;
    /**
     * Despite the fint prefix that the int counts share, this one is a boolean.
     */
    private boolean fintFlag;
    private String fchrExamResultName;
    /**
     * Evaluation details as text: class, target name and id, service name and time; all are read
     * only through getters.
     */
    private String fchrEvalClass;
    private String evalObjName;
    private String fchrEvalTargetID;
    private String evalServiceName;
    private String evalServiceTime;
    /**
     * Photo and department are text as well, with no format set here.
     */
    private String fchrPhoto;
    private String fchrDepartmentName;

    public String getFchrLessonName() {
        return fchrLessonName;
    }

    public int getFintSumLesson() {
        return fintSumLesson;
    }

    public int getFintAppointmentLesson() {
        return fintAppointmentLesson;
    }

    public int getFintTrainingLesson() {
        return fintTrainingLesson;
    }

    public int getIsEvaled() {
        return isEvaled;
    }

    public boolean isFintFlag() {
        return fintFlag;
    }

    public String getFchrExamResultName() {
        return fchrExamResultName;
    }

    public String getFchrEvalClass() {
        return fchrEvalClass;
    }

    public String getEvalObjName() {
        return evalObjName;
    }

    public String getFchrEvalTargetID() {
        return fchrEvalTargetID;
    }

    public String getEvalServiceName() {
        return evalServiceName;
    }

    public String getEvalServiceTime() {
        return evalServiceTime;
    }

    public String getFchrPhoto() {
        return fchrPhoto;
    }

    public String getFchrDepartmentName() {
        return fchrDepartmentName;
    }
}
