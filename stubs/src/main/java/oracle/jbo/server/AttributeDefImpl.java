package oracle.jbo.server;

/**
 * Stand-in for Oracle ADF Business Components' attribute definition (Oracle ADF can't be had
 * here): the entity objects' accessors take it and leave it unread.
 */
public class AttributeDefImpl {
}
