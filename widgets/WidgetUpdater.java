package widgets;

public class WidgetUpdater {}
