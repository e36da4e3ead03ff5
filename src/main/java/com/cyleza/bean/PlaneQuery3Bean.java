package com.cyleza.bean;

/**
 * Holds one seat offer on a flight: flight number, seat code, type, status, message, par price,
 * discount, settle price and param2, plus a linked PlaneQuery4Bean. Every offer value is a string,
 * including the prices and discount, so callers must parse them before doing any arithmetic or
 * comparison. None of the setters check or convert their input, and any field not set stays null.
 */
public class PlaneQuery3Bean {
    private String flightNo;
    private String seatCode;
    private String seatType;
    private String seatStatus;
    private String seatMsg;
    private String parPrice;
    private String discount;
    private String settlePrice;
    private String param2;
    /**
     * Unlike the other fields, this one is public. It can be written directly or through
     * setQuery4Bean, and both routes change the same field.
     */
    public PlaneQuery4Bean query4Bean;

    public PlaneQuery4Bean getQuery4Bean() {
        return query4Bean;
    }

    public void setQuery4Bean(PlaneQuery4Bean query4Bean) {
        this.query4Bean = query4Bean;
    }

    public String getSeatCode() {
        return seatCode;
    }

    public void setSeatCode(String seatCode) {
        this.seatCode = seatCode;
    }

    public String getSettlePrice() {
        return settlePrice;
    }

    public void setSettlePrice(String settlePrice) {
        this.settlePrice = settlePrice;
    }

    public String getFlightNo() {
        return flightNo;
    }

    public void setFlightNo(String flightNo) {
        this.flightNo = flightNo;
    }

    public String getSeatType() {
        return seatType;
    }

    public void setSeatType(String seatType) {
        this.seatType = seatType;
    }

    public String getParam2() {
        return param2;
    }

    public void setParam2(String param2) {
        this.param2 = param2;
    }

    public String getSeatStatus() {
        return seatStatus;
    }

    public void setSeatStatus(String seatStatus) {
        this.seatStatus = seatStatus;
    }

    public String getSeatMsg() {
        return seatMsg;
    }

    public void setSeatMsg(String seatMsg) {
        this.seatMsg = seatMsg;
    }

    public String getParPrice() {
        return parPrice;
    }

    public void setParPrice(String parPrice) {
        this.parPrice = parPrice;
    }

    public String getDiscount() {
        return discount;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }
}
