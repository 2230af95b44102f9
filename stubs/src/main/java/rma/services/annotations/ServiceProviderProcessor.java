package rma.services.annotations;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.io.Writer;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

import javax.annotation.processing.AbstractProcessor;
import javax.annotation.processing.RoundEnvironment;
import javax.annotation.processing.SupportedAnnotationTypes;
import javax.lang.model.SourceVersion;
import javax.lang.model.element.AnnotationMirror;
import javax.lang.model.element.AnnotationValue;
import javax.lang.model.element.Element;
import javax.lang.model.element.ExecutableElement;
import javax.lang.model.element.TypeElement;
import javax.lang.model.type.DeclaredType;
import javax.tools.StandardLocation;

/**
 * Stand-in registration: writes each {@link ServiceProvider} class, for each of its paths, into
 * META-INF/namedservices/&lt;path&gt;/&lt;service&gt;, the files that NetBeans'
 * {@code Lookups.forPath} reads. (NetBeans' own AbstractServiceProviderProcessor admits only its
 * own subclasses, so the files are written here in the same form.)
 */
@SupportedAnnotationTypes("rma.services.annotations.ServiceProvider")
public class ServiceProviderProcessor extends AbstractProcessor {

  private final Map<String, Set<String>> _registrations = new TreeMap<>();

  @Override
  public SourceVersion getSupportedSourceVersion() {
    return SourceVersion.latestSupported();
  }

  @Override
  public boolean process(Set<? extends TypeElement> annotations, RoundEnvironment roundEnv) {
    for (Element element : roundEnv.getElementsAnnotatedWith(ServiceProvider.class)) {
      String implementation = processingEnv.getElementUtils().getBinaryName((TypeElement) element).toString();
      String service = serviceName(element);
      String[] paths = element.getAnnotation(ServiceProvider.class).path();
      for (String path : paths.length == 0 ? new String[] {""} : paths) {
        String file = "META-INF/" + (path.isEmpty() ? "services/" : "namedservices/" + path + "/") + service;
        _registrations.computeIfAbsent(file, f -> new TreeSet<>()).add(implementation);
      }
    }
    if (roundEnv.processingOver()) {
      _registrations.forEach(this::write);
    }
    return true;
  }

  private String serviceName(Element element) {
    for (AnnotationMirror mirror : element.getAnnotationMirrors()) {
      if (mirror.getAnnotationType().toString().equals(ServiceProvider.class.getName())) {
        for (Map.Entry<? extends ExecutableElement, ? extends AnnotationValue> entry
            : mirror.getElementValues().entrySet()) {
          if (entry.getKey().getSimpleName().contentEquals("service")) {
            TypeElement service = (TypeElement) ((DeclaredType) entry.getValue().getValue()).asElement();
            return processingEnv.getElementUtils().getBinaryName(service).toString();
          }
        }
      }
    }
    throw new IllegalStateException("No service named on " + element);
  }

  private void write(String file, Set<String> implementations) {
    try (Writer writer = processingEnv.getFiler()
        .createResource(StandardLocation.CLASS_OUTPUT, "", file).openWriter()) {
      for (String implementation : implementations) {
        writer.write(implementation + "\n");
      }
    } catch (IOException e) {
      throw new UncheckedIOException(e);
    }
  }
}
