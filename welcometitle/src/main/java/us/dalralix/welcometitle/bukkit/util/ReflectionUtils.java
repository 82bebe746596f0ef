package us.dalralix.welcometitle.bukkit.util;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

import org.bukkit.Bukkit;

/**
 * A utility class for reaching the classes of the running server's version
 * by reflection.
 * 
 */
public final class ReflectionUtils {
    private ReflectionUtils() {
    }

    /**
     * Gets a public method of a class.
     * 
     * @param clazz
     *            - The class holding the method
     * @param methodName
     *            - The name of the method
     * @param parameterTypes
     *            - The parameter types of the method
     * @return The method
     */
    public static Method getMethod(Class<?> clazz, String methodName, Class<?>... parameterTypes)
            throws NoSuchMethodException {
        // Class.getMethod finds only public methods, inherited ones included, and needs the exact
        // parameter types.
        return clazz.getMethod(methodName, parameterTypes);
    }

    /**
     * @see ReflectionUtils#getMethod(Class, String, Class...)
     */
    public static Method getMethod(String className, PackageType packageType, String methodName,
            Class<?>... parameterTypes) throws NoSuchMethodException, ClassNotFoundException {
        return getMethod(packageType.getClass(className), methodName, parameterTypes);
    }

    /**
     * Gets a field of a class and makes it accessible.
     * 
     * @param className
     *            - The name of the class holding the field
     * @param packageType
     *            - The package of the class
     * @param declared
     *            - Whether the field is declared by the class itself, at any
     *            access, rather than public
     * @param fieldName
     *            - The name of the field
     * @return The field
     */
    public static Field getField(String className, PackageType packageType, boolean declared, String fieldName)
            throws NoSuchFieldException, ClassNotFoundException {
        Class<?> clazz = packageType.getClass(className);
        // setAccessible lets a private declared field be read. A lookup that is not declared finds
        // only public fields, inherited ones included.
        Field field = declared ? clazz.getDeclaredField(fieldName) : clazz.getField(fieldName);
        field.setAccessible(true);
        return field;
    }

    /**
     * Gets a public constructor of a class.
     * 
     * @param className
     *            - The name of the class
     * @param packageType
     *            - The package of the class
     * @param parameterTypes
     *            - The parameter types of the constructor
     * @return The constructor
     */
    public static Constructor<?> getConstructor(String className, PackageType packageType, Class<?>... parameterTypes)
            throws NoSuchMethodException, ClassNotFoundException {
        return packageType.getClass(className).getConstructor(parameterTypes);
    }

    /**
     * The packages of the server whose names hold its version, such as
     * v1_8_R3.
     */
    public enum PackageType {
        /**
         * Paths are fixed when the enum first loads, so Bukkit.getServer() must already be set by
         * then. CRAFTBUKKIT must stay declared before CRAFTBUKKIT_ENTITY, which reads its path.
         */
        MINECRAFT_SERVER("net.minecraft.server." + getServerVersion()),
        CRAFTBUKKIT("org.bukkit.craftbukkit." + getServerVersion()),
        CRAFTBUKKIT_ENTITY(CRAFTBUKKIT.path + ".entity");

        private final String path;

        PackageType(String path) {
            this.path = path;
        }

        /**
         * Gets a class of this package.
         * 
         * @param className
         *            - The simple name of the class
         * @return The class
         */
        public Class<?> getClass(String className) throws ClassNotFoundException {
            // className is a simple name. A nested class would need the $ form.
            return Class.forName(path + "." + className);
        }

        // The version is the last part of the running server's CraftBukkit package
        private static String getServerVersion() {
            // org.bukkit.craftbukkit.v1_8_R3 gives v1_8_R3. A name with no dot comes back whole.
            String serverPackage = Bukkit.getServer().getClass().getPackage().getName();
            return serverPackage.substring(serverPackage.lastIndexOf('.') + 1);
        }
    }
}
