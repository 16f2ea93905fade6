package survey.model;

/**
 * Survey model (Industry); its fields are declared where the survey screens read them.
 */
public class Industry {
}
