package survey.model;

/**
 * Survey model (FunctionOptions); its fields are declared where the survey screens read them.
 */
public class FunctionOptions {
}
