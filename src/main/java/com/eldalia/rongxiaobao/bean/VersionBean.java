/*
 * Holds an update-check result: message and status strings plus one DataEntity carrying id,
 * product name, update mode, equipment code, time, version, content and address. Both classes only
 * store values and give a readable toString for logging. Version comparison and any use of the
 * address happen outside these classes.
 */
package com.eldalia.rongxiaobao.bean;

public class VersionBean {

    private DataEntity data;
    private String message;
    private String status;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public DataEntity getData() {
        return data;
    }

    public void setData(DataEntity data) {
        this.data = data;
    }

    /**
     * Concatenation calls DataEntity.toString for the nested object, so one log line shows every
     * field; a null data prints as the text null instead of throwing.
     */
    @Override
    public String toString() {
        return "VersionBean{" +
                "data=" + data +
                ", message='" + message + '\'' +
                ", status='" + status + '\'' +
                '}';
    }

    /**
     * Unset string fields stay null, while v_id and v_equipment read as 0, so 0 cannot be told
     * apart from a missing value.
     */
    public static class DataEntity {

        private String v_addr;
        private int v_id;
        private String v_product_name;
        private String v_update_ways;
        private int v_equipment;
        private String v_update_time;
        /**
         * Kept as a string; if it is compared as text, "10" sorts before "9", so numeric
         * comparison needs the parts parsed first.
         */
        private String v_update_version;
        private String v_update_content;

        public int getV_id() {
            return v_id;
        }

        public void setV_id(int v_id) {
            this.v_id = v_id;
        }

        public String getV_product_name() {
            return v_product_name;
        }

        public void setV_product_name(String v_product_name) {
            this.v_product_name = v_product_name;
        }

        public String getV_update_ways() {
            return v_update_ways;
        }

        public void setV_update_ways(String v_update_ways) {
            this.v_update_ways = v_update_ways;
        }

        public int getV_equipment() {
            return v_equipment;
        }

        public void setV_equipment(int v_equipment) {
            this.v_equipment = v_equipment;
        }

        public String getV_update_time() {
            return v_update_time;
        }

        public void setV_update_time(String v_update_time) {
            this.v_update_time = v_update_time;
        }

        public String getV_update_version() {
            return v_update_version;
        }

        public void setV_update_version(String v_update_version) {
            this.v_update_version = v_update_version;
        }

        public String getV_update_content() {
            return v_update_content;
        }

        public void setV_update_content(String v_update_content) {
            this.v_update_content = v_update_content;
        }

        public String getV_addr() {
            return v_addr;
        }

        public void setV_addr(String v_addr) {
            this.v_addr = v_addr;
        }

        /**
         * String fields are wrapped in single quotes and ints are left bare, so a null string
         * shows as 'null' and an empty one as ''.
         */
        @Override
        public String toString() {
            return "DataEntity{" +
                    "v_addr='" + v_addr + '\'' +
                    ", v_id=" + v_id +
                    ", v_product_name='" + v_product_name + '\'' +
                    ", v_update_ways='" + v_update_ways + '\'' +
                    ", v_equipment=" + v_equipment +
                    ", v_update_time='" + v_update_time + '\'' +
                    ", v_update_version='" + v_update_version + '\'' +
                    ", v_update_content='" + v_update_content + '\'' +
                    '}';
        }
    }
}
