package core;

/**
 * The injector that Hilt generates for HiltReadApplicationImpl: the application's singleton component
 * implements it. The application has no injected members, so it declares no inject method.
 */
public interface ReadApplicationInjector {
}
