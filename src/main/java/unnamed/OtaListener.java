package unnamed;

/**
 * Progress of a firmware update. OtaManager has none set.
 */
public interface OtaListener {
}
