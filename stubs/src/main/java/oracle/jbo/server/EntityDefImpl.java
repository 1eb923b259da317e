package oracle.jbo.server;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Oracle ADF Business Components' entity definition (Oracle ADF can't be had here):
 * one definition a full name, made on first lookup.
 */
public class EntityDefImpl {

    private static final Map<String, EntityDefImpl> definitions = new HashMap<>();

    private final String fullName;

    private EntityDefImpl(String fullName) {
        this.fullName = fullName;
    }

    public static synchronized EntityDefImpl findDefObject(String fullName) {
        return definitions.computeIfAbsent(fullName, EntityDefImpl::new);
    }

    public String getFullName() {
        return fullName;
    }
}
