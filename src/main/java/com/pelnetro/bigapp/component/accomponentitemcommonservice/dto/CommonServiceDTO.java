package com.pelnetro.bigapp.component.accomponentitemcommonservice.dto;

/**
 * The configuration of a common-services instance: its grid (columns and rows, one cell kept for "more") and the
 * position whose services it shows.
 */
public class CommonServiceDTO {
    private String instanceId;
    private Options options;

    public String getInstanceId() {
        return instanceId;
    }

    public Options getOptions() {
        return options;
    }

    public static class Options {
        private int column;
        private int row;
        private String positionId;

        public int getColumn() {
            return column;
        }

        public int getRow() {
            return row;
        }

        public String getPositionId() {
            return positionId;
        }
    }
}
