/*
 * Holds one low-fare flight record: departure date, departure and arrival airports with their
 * codes, flight number, product type, seat code, ticket price and a modified field. All of these
 * are private strings behind plain getters and setters, with no validation or conversion. Dates
 * and prices therefore stay as received, and callers must parse them before comparing or sorting.
 * The departure code is spelled deptCode in both the field and its accessors, so any mapping by
 * field or property name uses that spelling.
 */
package com.cyleza.bean;

public class PlaneLowPriceBean {
    private String depDate;
    private String depAirport;
    private String deptCode;
    private String arrAirport;
    private String arrCode;
    private String gmtModified;
    private String flightNo;
    private String productType;
    private String seatCode;
    /**
     * This is a string, so ordering fares needs numeric parsing; compared as text, "900" sorts
     * after "1200".
     */
    private String ticketPrice;

    public String getArrAirport() {
        return arrAirport;
    }

    public void setArrAirport(String arrAirport) {
        this.arrAirport = arrAirport;
    }

    public String getArrCode() {
        return arrCode;
    }

    public void setArrCode(String arrCode) {
        this.arrCode = arrCode;
    }

    public String getDepAirport() {
        return depAirport;
    }

    public void setDepAirport(String depAirport) {
        this.depAirport = depAirport;
    }

    public String getDepDate() {
        return depDate;
    }

    public void setDepDate(String depDate) {
        this.depDate = depDate;
    }

    public String getDeptCode() {
        return deptCode;
    }

    public void setDeptCode(String deptCode) {
        this.deptCode = deptCode;
    }

    public String getFlightNo() {
        return flightNo;
    }

    public void setFlightNo(String flightNo) {
        this.flightNo = flightNo;
    }

    public String getGmtModified() {
        return gmtModified;
    }

    public void setGmtModified(String gmtModified) {
        this.gmtModified = gmtModified;
    }

    public String getProductType() {
        return productType;
    }

    public void setProductType(String productType) {
        this.productType = productType;
    }

    public String getSeatCode() {
        return seatCode;
    }

    public void setSeatCode(String seatCode) {
        this.seatCode = seatCode;
    }

    public String getTicketPrice() {
        return ticketPrice;
    }

    public void setTicketPrice(String ticketPrice) {
        this.ticketPrice = ticketPrice;
    }
}
