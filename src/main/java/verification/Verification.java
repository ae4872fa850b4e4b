/*
 * An immutable triple of strings: they are set once in the constructor, and the class has no
 * methods to read or change them.
 */
package verification;

/**
 * One ad verification: the vendor, the script resource that measures the ad, and the parameters
 * handed to that script.
 */
public final class Verification {
    private final String vendor;
    private final String resource;
    private final String parameters;

    public Verification(String vendor, String resource, String parameters) {
        this.vendor = vendor;
        this.resource = resource;
        this.parameters = parameters;
    }
}
