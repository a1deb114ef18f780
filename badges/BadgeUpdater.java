package badges;

public class BadgeUpdater {}
