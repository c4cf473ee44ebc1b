/*
 * Holds one log entry, a sirtName, a timestamp and the log data, set once by the constructor and
 * read only through getters.
 */
package com.norvovia.common.dto;

public class LogDTO {
    private String logData;
    private Long timestamp;
    private String sirtName;

    public LogDTO(String sirtName, Long timestamp, String logData) {
        this.logData = logData;
        this.timestamp = timestamp;
        this.sirtName = sirtName;
    }

    public String getLogData() {
        return logData;
    }

    public String getSirtName() {
        return sirtName;
    }

    public Long getTimestamp() {
        return timestamp;
    }
}
