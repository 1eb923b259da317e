package oracle.jbo.domain;

import java.sql.Timestamp;

/**
 * Stand-in for Oracle ADF's DATE domain (Oracle ADF can't be had here): a point in time.
 */
public class Date {

    private final Timestamp value;

    public Date(Timestamp value) {
        this.value = value;
    }

    public Timestamp timestampValue() {
        return value;
    }

    @Override
    public String toString() {
        return String.valueOf(value);
    }
}
