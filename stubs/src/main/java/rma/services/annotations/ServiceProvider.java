package rma.services.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Stand-in for the host's service registration annotation. {@link ServiceProviderProcessor}
 * writes each annotated class under META-INF/namedservices/&lt;path&gt;/&lt;service&gt;, where
 * {@code rma.util.lookup.Lookups.forPath} finds it.
 */
@Retention(RetentionPolicy.SOURCE)
@Target(ElementType.TYPE)
public @interface ServiceProvider {
  Class<?> service();

  String[] path() default {};
}
