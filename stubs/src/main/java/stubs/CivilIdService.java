package stubs;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.UUID;

/**
 * Replacement for the civil-ID service (PACI_LOGIN_WADL, PACI_VALIDATION_WADL), which can't be had
 * here. Its civil ids and their card serials are in civil-ids.properties beside this class.
 * /login takes userName and password, checks them against those it was started with and answers
 * a token and validSeconds; /validate takes token, civilId and serial and answers valid=true when
 * the token is one it gave that is still valid and the serial is that civil id's card.
 * Run alone: java stubs.CivilIdService PORT USER PASSWORD
 */
public class CivilIdService extends FormServer {

    static final long VALID_SECONDS = 3600;

    private final String userName;
    private final String password;
    private final Properties cards = new Properties();
    private final Map<String, Long> tokens = new HashMap<>();
    private int logins;

    public CivilIdService(String userName, String password) throws Exception {
        this.userName = userName;
        this.password = password;
        try (InputStream in = CivilIdService.class.getResourceAsStream("civil-ids.properties")) {
            cards.load(in);
        }
    }

    /** How many logins it has taken. */
    public synchronized int logins() {
        return logins;
    }

    @Override
    protected synchronized String[] answer(String path, Map<String, String> form) {
        if (path.equals("/login")) {
            if (!userName.equals(form.get("userName")) || !password.equals(form.get("password")))
                return new String[] { "401", "message=wrong user name or password" };
            logins++;
            String token = UUID.randomUUID().toString();
            tokens.put(token, System.currentTimeMillis() + VALID_SECONDS * 1000);
            return new String[] { "200", "token=" + token + "\nvalidSeconds=" + VALID_SECONDS };
        }
        if (path.equals("/validate")) {
            Long until = tokens.get(form.get("token"));
            if (until == null || until < System.currentTimeMillis())
                return new String[] { "401", "message=no valid token" };
            String serial = cards.getProperty(form.getOrDefault("civilId", ""));
            if (serial == null)
                return new String[] { "200", "valid=false\nmessage=unknown civil id" };
            boolean valid = serial.equals(form.get("serial"));
            return new String[] { "200", "valid=" + valid + "\nmessage=" + (valid ? "card serial matches" : "card serial does not match") };
        }
        return new String[] { "404", "message=no such service " + path };
    }

    public static void main(String[] args) throws Exception {
        CivilIdService service = new CivilIdService(args[1], args[2]);
        System.out.println("civil-ID login at " + service.start(Integer.parseInt(args[0]), "/login") + ", validation at " + service.address("/validate"));
    }
}
