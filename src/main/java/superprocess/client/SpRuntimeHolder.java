package superprocess.client;

class SpRuntimeHolder {
    /**
     * Holder idiom: the client is created on the first getInstance call.
     */
    static final SuperProcessClient instance = new SuperProcessClient();
}
