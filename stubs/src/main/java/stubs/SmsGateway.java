package stubs;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Replacement for the SMS gateway (SMS_WSDL), which can't be had here. It takes a post of user,
 * password, sender, mobile and message to /sms, checks the credentials it was started with and
 * the input, keeps each message it takes and answers status=SENT with its message id, else
 * status=REJECTED with the reason.
 * Run alone: java stubs.SmsGateway PORT USER PASSWORD
 */
public class SmsGateway extends FormServer {

    private final String user;
    private final String password;
    private final List<String> sent = new ArrayList<>();

    public SmsGateway(String user, String password) {
        this.user = user;
        this.password = password;
    }

    /** The messages taken so far, each as "sender -> mobile: message". */
    public synchronized List<String> sent() {
        return new ArrayList<>(sent);
    }

    @Override
    protected synchronized String[] answer(String path, Map<String, String> form) {
        if (!path.equals("/sms"))
            return new String[] { "404", "status=REJECTED\nmessage=no such service " + path };
        if (!user.equals(form.get("user")) || !password.equals(form.get("password")))
            return new String[] { "401", "status=REJECTED\nmessage=wrong user or password" };
        String mobile = form.getOrDefault("mobile", "");
        if (!mobile.matches("\\+?\\d{8,15}") || form.getOrDefault("message", "").isEmpty() || form.getOrDefault("sender", "").isEmpty())
            return new String[] { "400", "status=REJECTED\nmessage=a sender, a mobile number and a message are needed" };
        sent.add(form.get("sender") + " -> " + mobile + ": " + form.get("message"));
        return new String[] { "200", "status=SENT\nmessageId=" + sent.size() };
    }

    public static void main(String[] args) throws Exception {
        System.out.println("SMS gateway at " + new SmsGateway(args[1], args[2]).start(Integer.parseInt(args[0]), "/sms"));
    }
}
