package questions;

public class LabelFactory {}
