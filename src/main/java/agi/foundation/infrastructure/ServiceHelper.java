package agi.foundation.infrastructure;

import agi.foundation.IServiceProvider;
import agi.foundation.TypeLiteral;
import agi.foundation.compatibility.ArgumentException;
import agi.foundation.compatibility.ArgumentNullException;

/**
 * Helpers to get services from {@link IServiceProvider}s.
 */
public final class ServiceHelper
{
    private ServiceHelper()
    {
    }

    /**
     * Gets a service from a provider.
     * @param type The type of the service.
     * @param provider The provider.
     * @return The service.
     * @throws ArgumentException if the provider does not offer the service.
     */
    public static <T> T getService(TypeLiteral<T> type, IServiceProvider provider)
    {
        return getService(type, provider, true);
    }

    /**
     * Gets a service from a provider.
     * @param type The type of the service.
     * @param provider The provider.
     * @param throwIfMissing Whether to throw rather than return null when the service is missing.
     * @return The service, or null if it is missing and {@code throwIfMissing} is {@code false}.
     */
    public static <T> T getService(TypeLiteral<T> type, IServiceProvider provider, boolean throwIfMissing)
    {
        T service = findService(type, provider);
        if (service == null && throwIfMissing)
        {
            throw new ArgumentException("The service " + type.getRawType().getName() + " is not available.", "provider");
        }
        return service;
    }

    /**
     * Gets a service from a provider.
     * @param type The type of the service.
     * @param provider The provider.
     * @param messageIfMissing The message of the exception thrown when the service is missing.
     * @return The service.
     * @throws ArgumentException if the provider does not offer the service.
     */
    public static <T> T getService(TypeLiteral<T> type, IServiceProvider provider, String messageIfMissing)
    {
        T service = findService(type, provider);
        if (service == null)
        {
            throw new ArgumentException(messageIfMissing, "provider");
        }
        return service;
    }

    @SuppressWarnings("unchecked")
    private static <T> T findService(TypeLiteral<T> type, IServiceProvider provider)
    {
        if (type == null)
        {
            throw new ArgumentNullException("type");
        }
        if (provider == null)
        {
            throw new ArgumentNullException("provider");
        }
        Class<?> serviceType = type.getRawType();
        Object service = provider.getService(serviceType);
        return serviceType.isInstance(service) ? (T) service : null;
    }

    /**
     * Finds a service for a provider's {@code getService}: the provider itself if it offers the
     * type, otherwise the first service offered by one of the other providers. The provider's
     * own {@code getService} is not called.
     * @param serviceType The type of the service.
     * @param self The provider looking for the service.
     * @param otherProviders Other providers to ask; null ones are skipped.
     * @return The service, or null if none offers it.
     */
    public static Object locateService(Class<?> serviceType, Object self, IServiceProvider... otherProviders)
    {
        if (serviceType == null)
        {
            throw new ArgumentNullException("serviceType");
        }
        if (serviceType.isInstance(self))
        {
            return self;
        }
        for (IServiceProvider provider : otherProviders)
        {
            if (provider != null)
            {
                Object service = provider.getService(serviceType);
                if (service != null)
                {
                    return service;
                }
            }
        }
        return null;
    }
}
