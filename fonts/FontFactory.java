package fonts;

public class FontFactory {}
