/*
 * Snapshot of a technician visit built in a single constructor call; only the attendant's
 * coordinates, name and picture and the customer's coordinates have getters, while id, the two
 * booleans, ticketNumber and the address strings have no accessor in this class.
 */
package com.qualato.central.Model;

/** Technician visit in progress, stored in MAPS_INFORMATION; attendantUrlPicture holds the already converted picture. */
public class NotificacaoWorkforce {

    /**
     * Boxed Integer, so it may be null; nothing in this class reads it back.
     */
    private Integer id;
    /**
     * Boxed Double, so it may be null; unboxing a null getter result into a double throws
     * NullPointerException.
     */
    private Double attendantLatitude;
    private Double attendantLongitude;
    private String attendantName;
    private boolean attendantOnTheWay;
    private String attendantUrlPicture;
    private String ticketNumber;
    private boolean ticketFinished;
    /**
     * Boxed like the attendant coordinates, so the same null check applies before unboxing.
     */
    private Double customerLatitude;
    private Double customerLongitude;
    private String customerAddress;
    private String customerAddressCity;
    private String customerAddressState;

    /**
     * Takes all thirteen values by position; with four Doubles, six Strings and two booleans among
     * them, swapping two arguments of the same type compiles silently and stores values in the
     * wrong fields.
     */
    public NotificacaoWorkforce(Integer id, Double attendantLatitude, Double attendantLongitude, String attendantName, boolean attendantOnTheWay, String attendantUrlPicture, String ticketNumber, boolean ticketFinished, Double customerLatitude, Double customerLongitude, String customerAddress, String customerAddressCity, String customerAddressState) {
        this.id = id;
        this.attendantLatitude = attendantLatitude;
        this.attendantLongitude = attendantLongitude;
        this.attendantName = attendantName;
        this.attendantOnTheWay = attendantOnTheWay;
        this.attendantUrlPicture = attendantUrlPicture;
        this.ticketNumber = ticketNumber;
        this.ticketFinished = ticketFinished;
        this.customerLatitude = customerLatitude;
        this.customerLongitude = customerLongitude;
        this.customerAddress = customerAddress;
        this.customerAddressCity = customerAddressCity;
        this.customerAddressState = customerAddressState;
    }

    public Double getAttendantLatitude() {
        return attendantLatitude;
    }

    public Double getAttendantLongitude() {
        return attendantLongitude;
    }

    public String getAttendantName() {
        return attendantName;
    }

    public String getAttendantUrlPicture() {
        return attendantUrlPicture;
    }

    public Double getCustomerLatitude() {
        return customerLatitude;
    }

    public Double getCustomerLongitude() {
        return customerLongitude;
    }
}
