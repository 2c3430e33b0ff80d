/*
 * Requests each documentation page under /doc/api/ through MockMvc after the example API is
 * registered, and checks fragments of the HTML it returns. The system, module, service and action
 * pages are checked for their links, call details and field tables; unknown names must give the
 * short not-found pages. All tests read the one shared ApiMetadataCache, so the example must be
 * registered before the first request.
 */
package bradaza.api.doc;

import static org.assertj.core.api.Assertions.assertThat;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import bradaza.example.ExampleApplication;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.test.web.servlet.MockMvc;

/**
 * The four pages, served through the application's own context, for the example API.
 */
@SpringBootTest
@AutoConfigureMockMvc
class ApiDocControllerTest {

  @Autowired
  private MockMvc mockMvc;

  @BeforeAll
  static void registerExample() throws Exception {
    ExampleApplication.register();
  }

  /**
   * Expects status 200 for every path, the not-found pages included, so a failed status means the
   * request did not reach a page at all.
   */
  private String page(String path) throws Exception {
    return mockMvc.perform(get("/doc/api/" + path)).andExpect(status().isOk())
        .andReturn().getResponse().getContentAsString();
  }

  @Test
  void systemPageLinksEachModule() throws Exception {
    assertThat(page("demo/shop")).contains(
        "<a href=\"/doc/api/demo/shop/account\">account</a>",
        "<a href=\"/doc/api/demo/shop/order\">order</a>");
  }

  @Test
  void modulePageLinksEachService() throws Exception {
    assertThat(page("demo/shop/account")).contains(
        "<a href=\"/doc/api/demo/shop/account/user\">user</a>",
        "<a href=\"/doc/api/demo/shop/account/role\">role</a>");
  }

  @Test
  void servicePageLinksEveryVersionOfEveryAction() throws Exception {
    // Each version of an action gets its own link, ending in service-action-vN, while the link
    // text stays the bare action name.
    assertThat(page("demo/shop/account/user")).contains(
        "<a href=\"/doc/api/demo/shop/account/user-userGet-v1\">userGet</a><div>Finds one user</div>",
        "<a href=\"/doc/api/demo/shop/account/user-userGet-v2\">userGet</a><div>Finds one user, version 2</div>",
        "<a href=\"/doc/api/demo/shop/account/user-userList-v1\">userList</a><div>Lists the users</div>");
  }

  @Test
  void actionPageShowsCallAndBothTables() throws Exception {
    // The call address is the service name, then the action name with the verb taken off
    // ("userGet" becomes "Get"), then v2; MockMvc's default host and port give localhost:80.
    // Result rows have no required cell, and the city row sits 10px further in, beneath address.
    assertThat(page("demo/shop/account/user-userGet-v2")).contains(
        "<title>demo-shop-account-user-userGet-v2</title>",
        "<h3>调用方式</h3>POST<h3>版本号</h3>V2",
        "<h3>调用地址</h3>http://localhost:80/api/demo/shop/account/user/Get/v2",
        "<p>Finds one user, version 2</p>",
        "<tr><td style=\"padding-left:5px\">id</td><td>Long</td><td>Yes</td><td>user id</td></tr>",
        "<tr><td style=\"padding-left:5px\">address</td><td>Address</td><td>home address</td></tr>"
            + "<tr><td style=\"padding-left:15px\">city</td><td>String</td><td>city</td></tr>");
  }

  @Test
  void lastSegmentWithoutVersionShowsVersionOne() throws Exception {
    // A last segment with no -vN suffix is read as version 1, the GET action.
    assertThat(page("demo/shop/account/user-userGet")).contains(
        "<title>demo-shop-account-user-userGet-v1</title>", "GET<h3>版本号</h3>V1", "<p>Finds one user</p>");
  }

  @Test
  void unknownNamesGetTheShortPages() throws Exception {
    // An unknown product or system gives one short page, and an unknown module or service gives
    // "module not found"; each page must be exactly that text apart from newlines.
    assertThat(page("nope/shop")).isEqualToIgnoringNewLines("<b>未发现任何模块</b>");
    assertThat(page("demo/nope")).isEqualToIgnoringNewLines("<b>未发现任何模块</b>");
    assertThat(page("demo/shop/nope")).isEqualToIgnoringNewLines("<b>module not found</b>");
    assertThat(page("demo/shop/account/nope")).isEqualToIgnoringNewLines("<b>module not found</b>");
  }

  @Test
  void actionWithOnlyTheContextHasNoParameters() throws Exception {
    // userList takes only the request context, which is not listed as a parameter, so the
    // parameter section reads "none".
    assertThat(page("demo/shop/account/user-userList-v1")).contains("<h3>参数</h3><p>none</p><h3>返回结果</h3>");
  }
}
