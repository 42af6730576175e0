package backend;

/** The second family's API (HC-API, "flowers": server-center/..., base-user/...). Envelope {"retcode":1,...}. */
final class HcApi extends Routes {

    @Override
    public String codeField() {
        return "retcode";
    }

    HcApi() {
    }
}
