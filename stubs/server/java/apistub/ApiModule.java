package apistub;

/**
 * One module of the API server stand-in: registers the paths it answers. Add the module to
 * {@link ApiServer#MODULES}.
 */
public interface ApiModule {

    void register(Routes routes);
}
