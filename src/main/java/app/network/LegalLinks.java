package app.network;

public class LegalLinks {

    public static String getPrivacyUrl() {
        return "https://api.host.example/server-center/h5/about/privacy.html";
    }

    public static String getAgreementUrl() {
        return "https://api.host.example/server-center/h5/about/agreement.html";
    }
}
