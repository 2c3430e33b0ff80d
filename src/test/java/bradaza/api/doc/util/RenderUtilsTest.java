/*
 * Checks how RenderUtils.getDescription builds a field's text from the field's Description, the
 * Description of a given class, and the field's validation annotations.
 */
package bradaza.api.doc.util;

import static org.assertj.core.api.Assertions.assertThat;

import bradaza.example.UserService.Address;
import bradaza.example.UserService.UserQuery;

import org.junit.jupiter.api.Test;

class RenderUtilsTest {

  static class Plain {
    private String code;
  }

  @Test
  void fieldDescriptionJoinsFieldAndClassTextsOrFallsBackToName() throws Exception {
    // Field text then class text are joined with nothing between them; a null class gives the
    // field text alone, and with no Description on either side the text falls back to the field
    // name.
    assertThat(RenderUtils.getDescription(UserQuery.class.getDeclaredField("addresses"), Address.class))
        .isEqualTo("addressespostal address");
    assertThat(RenderUtils.getDescription(UserQuery.class.getDeclaredField("id"), null)).isEqualTo("user id");
    assertThat(RenderUtils.getDescription(Plain.class.getDeclaredField("code"), String.class)).isEqualTo("code");
  }

  @Test
  void fieldDescriptionAddsLengthMinAndMax() throws Exception {
    // @Length(min = 1, max = 20) appends ",Length(1:20)", and @Min and @Max append
    // ",min(1),max(150)" after the field text.
    assertThat(RenderUtils.getDescription(UserQuery.class.getDeclaredField("name"), String.class))
        .isEqualTo("user name,Length(1:20)");
    assertThat(RenderUtils.getDescription(UserQuery.class.getDeclaredField("age"), Integer.class))
        .isEqualTo("age,min(1),max(150)");
  }
}
