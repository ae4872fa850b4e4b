package ads;

/**
 * The centre controls' config provider; the centre controls only hold it.
 */
public interface ConfigProvider {
}
