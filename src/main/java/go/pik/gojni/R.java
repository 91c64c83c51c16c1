package go.pik.gojni;

public final class R {
  private R() {
  }
}
