package agi.foundation;

/**
 * Holds the licensing state of the component libraries.
 * Every public constructor of a licensed class calls
 * {@code ComponentLibrary.getNavigation().validateLicense()} first.
 */
public final class ComponentLibrary {
    private ComponentLibrary() {}

    /**
     * Gets the Navigation library.
     *
     * @return The Navigation library.
     */
    public static Product getNavigation() {
        return s_navigation;
    }

    /**
     * A licensed product of the component libraries.
     */
    public static final class Product {
        private Product(String name) {
            m_name = name;
        }

        /**
         * Throws unless this product is licensed.
         *
         * @throws IllegalStateException The product is not licensed.
         */
        public void validateLicense() {
            if (!m_isLicensed) {
                throw new IllegalStateException("The " + m_name + " library is not licensed.");
            }
        }

        private final String m_name;
        private boolean m_isLicensed;
    }

    private static final Product s_navigation = new Product("Navigation");
}
