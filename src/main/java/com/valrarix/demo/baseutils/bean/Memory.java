/*
 * Plain memo record whose fields are all strings, plus one static slot that holds a single Memory
 * for the whole process.
 */
package com.valrarix.demo.baseutils.bean;

/**
 * 备忘录实体
 */
public class Memory {
    /**
     * Shared by every caller in the process and never cleared here, so it keeps its last assigned
     * Memory until it is set again.
     */
    public static Memory selectedMemory;

    public String MemoId;
    public String StartDate;
    public String EndDate;
    public String ReminderTime;
    public String ReminderUserId;
    public String Content;
    public String ReminderNickName;


    @Override
    public String toString() {
        return "Memory{" +
                "MemoId='" + MemoId + '\'' +
                ", StartDate='" + StartDate + '\'' +
                ", EndDate='" + EndDate + '\'' +
                ", ReminderTime='" + ReminderTime + '\'' +
                ", ReminderUserId='" + ReminderUserId + '\'' +
                ", Content='" + Content + '\'' +
                ", ReminderNickName='" + ReminderNickName + '\'' +
                '}';
    }
}
