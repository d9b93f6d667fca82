public class StubHolder {

}
