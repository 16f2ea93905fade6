package survey.model;

/**
 * Survey model (ResumeFilter); its fields are declared where the survey screens read them.
 */
public class ResumeFilter {
}
