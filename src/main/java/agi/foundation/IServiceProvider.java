package agi.foundation;

/**
 * An object that provides services, found by their type.
 */
public interface IServiceProvider {
    /**
     * Gets the service of the given type.
     *
     * @param serviceType The type of the service.
     * @return The service, or null if this object does not provide it.
     */
    Object getService(Class<?> serviceType);
}
