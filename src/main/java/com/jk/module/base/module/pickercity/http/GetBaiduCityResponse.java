/*
 * Maps the JSON answer of the IP location lookup onto nested plain objects whose field names match
 * the JSON keys, with a getter and setter for each. Callers read the city through getCity, which
 * folds every failure case into null.
 */
package com.jk.module.base.module.pickercity.http;

import java.io.Serializable;

/**
 * Answer of Baidu's IP location service:
 * {"status":0,"content":{"address_detail":{"city":"杭州市",...},"point":{"x":"..","y":".."}}}.
 * status 0 is success; on failure content is missing and getCity() is null.
 */
public class GetBaiduCityResponse implements Serializable {

    private int status;
    private Content content;

    /**
     * The nested classes also implement Serializable, since serializing the outer object writes
     * these fields too.
     */
    public static class Content implements Serializable {
        private AddressDetail address_detail;
        private Point point;

        public static class AddressDetail implements Serializable {
            private String city;

            public String getCity() {
                return city;
            }

            public void setCity(String city) {
                this.city = city;
            }
        }

        /**
         * The coordinates stay strings as they arrive; nothing here parses them into numbers.
         */
        public static class Point implements Serializable {
            private String x;
            private String y;

            public String getX() {
                return x;
            }

            public void setX(String x) {
                this.x = x;
            }

            public String getY() {
                return y;
            }

            public void setY(String y) {
                this.y = y;
            }
        }

        public AddressDetail getAddress_detail() {
            return address_detail;
        }

        public void setAddress_detail(AddressDetail address_detail) {
            this.address_detail = address_detail;
        }

        public Point getPoint() {
            return point;
        }

        public void setPoint(Point point) {
            this.point = point;
        }
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public Content getContent() {
        return content;
    }

    public void setContent(Content content) {
        this.content = content;
    }

    /**
     * Returns null when status is not 0, or when content or address_detail is missing. With all of
     * them present, it returns the city as sent, which may still be null.
     */
    public String getCity() {
        if (status != 0 || content == null || content.getAddress_detail() == null) return null;
        return content.getAddress_detail().getCity();
    }
}
