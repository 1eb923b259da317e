package oracle.jbo.domain;

/**
 * Stand-in for Oracle ADF's DBSequence domain (Oracle ADF can't be had here): a key that the
 * database fills in when the row is posted.
 */
public class DBSequence {

    private final Number value;

    public DBSequence(Number value) {
        this.value = value;
    }

    public Number getSequenceNumber() {
        return value;
    }

    @Override
    public String toString() {
        return String.valueOf(value);
    }
}
