package com.pelnetro.licence.entity;

import java.io.Serializable;

/**
 * The material page's answer to sign a material (cached for the signer): the head's status and the material's
 * sign address, type, model and the host's parameters.
 */
public class MaterialWebEntity implements Serializable {
    private Head head;
    private Data data;

    public Head getHead() {
        return head;
    }

    public Data getData() {
        return data;
    }

    public static class Head implements Serializable {
        private String status;
        private String message;

        public String getStatus() {
            return status;
        }

        public String getMessage() {
            return message;
        }
    }

    public static class Data implements Serializable {
        private String docSignUrl;
        private String materialId;
        private String signType;
        private String signModel;
        private String materialType;
        private String catalogId;
        private String transParams;

        public String getDocSignUrl() {
            return docSignUrl;
        }

        public String getMaterialId() {
            return materialId;
        }

        public String getSignType() {
            return signType;
        }

        public String getSignModel() {
            return signModel;
        }

        public String getMaterialType() {
            return materialType;
        }

        public String getCatalogId() {
            return catalogId;
        }

        public String getTransParams() {
            return transParams;
        }
    }
}
